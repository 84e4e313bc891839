package com.jalvabex.jassdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Use this class to trigger event messages (note the event has to be sub-class instance of {@link Event} interface)
 * to all the classes that register via {@link #addEventListener(EventListener, Class, Object)} passing the event's object
 * class.<br>
 * <br>
 * <b>Note: event listeners for the event class will only be notified of event objects with that class,
 * it doesn't notify super classes of the event but only the exact class for the registered event
 * listeners.</b>
 * */
public final class EventCenter
{
	
	/**
	 * Shared default center; the public constructor still allows separate centers with their own
	 * listeners.
	 */
	private static final EventCenter m_GlobalInstance = new EventCenter();

	/**
	 * Indexed as listener, then event class, then records. Every record sits in this map and in
	 * the two below, and all removals go through delEventListenerRecord so the three stay in step.
	 */
	private final Map<EventListener, Map<Class<? extends Event>, Set<EventListenerRecord>>>  m_EventListenerMap;
	private final Map<Class<? extends Event>, Set<EventListenerRecord>> m_EventClassMap;
	private final Map<Object, Set<EventListenerRecord>> m_OwnerObjectMap;
	/**
	 * Insertion ordered, so pending deliveries run first in, first out. Records have no equals, so
	 * each queued delivery is distinct.
	 */
	private final Set<EventRecord> m_EventQueue;

	public static EventCenter getGlobalInstance()
	{
		return m_GlobalInstance;
	}
	
	public EventCenter() {
		m_EventListenerMap = new HashMap< EventListener, Map<Class<? extends Event>, Set<EventListenerRecord>> >();
		m_EventClassMap = new HashMap<Class<? extends Event>, Set<EventListenerRecord>>();
		m_OwnerObjectMap = new HashMap<Object, Set<EventListenerRecord>>();
		m_EventQueue = new LinkedHashSet<EventCenter.EventRecord>();
	}
	
	public void addEventListener(EventListener eventListener, Class<? extends Event> eventClass, Object ownerObject)
	{
		if (eventListener == null)
			throw new IllegalArgumentException();
		if (eventClass == null)
			throw new IllegalArgumentException();
		// Do not allow adding the same event listener twice for the same event 
		if (m_EventListenerMap.containsKey(eventListener) && m_EventListenerMap.get(eventListener).containsKey(eventClass))
			return;	// We do not want to add the listener more than once
		// Reached only for a new listener and class pair. A repeat call with a different owner
		// returned above, so the first owner stays bound.
		EventListenerRecord eventListenerRecord = new EventListenerRecord(eventListener, eventClass, ownerObject);

		// Add the event listener to the per distinct event listeners map
		Map<Class<? extends Event>, Set<EventListenerRecord>> eventListenerEventClassMap;
		if (m_EventListenerMap.containsKey(eventListener)) {
			eventListenerEventClassMap = m_EventListenerMap.get(eventListener);
		} else {
			eventListenerEventClassMap = new HashMap<Class<? extends Event>, Set<EventListenerRecord>>();
			m_EventListenerMap.put(eventListener, eventListenerEventClassMap);
		}
		Set<EventListenerRecord> eventListenerRecordSet;
		if (eventListenerEventClassMap.containsKey(eventClass)) {
			eventListenerRecordSet = eventListenerEventClassMap.get(eventClass);
		} else {
			eventListenerRecordSet = new HashSet<EventListenerRecord>();
			eventListenerEventClassMap.put(eventClass, eventListenerRecordSet);
		}
		eventListenerRecordSet.add(eventListenerRecord);
		// Add the event listener to the per event class map
		Set<EventListenerRecord> eventClassRecordSet;
		if (m_EventClassMap.containsKey(eventClass)) {
			eventClassRecordSet = m_EventClassMap.get(eventClass);
		} else {
			eventClassRecordSet = new HashSet<EventCenter.EventListenerRecord>();
			m_EventClassMap.put(eventClass, eventClassRecordSet);
		}
		eventClassRecordSet.add(eventListenerRecord); // Will not add duplicated records
		// Add the event listener to the per owner object map
		if (ownerObject != null)
		{
			// Records without an owner skip this index, so delEventListenerByOwnerObject can never
			// remove them.
			if (m_OwnerObjectMap.containsKey(ownerObject)) {
				Set<EventListenerRecord> ownerObjectEventListenerRecordSet = m_OwnerObjectMap.get(ownerObject);
				ownerObjectEventListenerRecordSet.add(eventListenerRecord);
			} else {
				Set<EventListenerRecord> ownerObjectEventListenerRecordSet = new HashSet<EventCenter.EventListenerRecord>();
				ownerObjectEventListenerRecordSet.add(eventListenerRecord);
				m_OwnerObjectMap.put(ownerObject , ownerObjectEventListenerRecordSet);
			}
		}
	}
	
	public void delEventListener(EventListener eventListener)
	{
		if (eventListener == null)
			throw new IllegalArgumentException();
		// We need this so we can remove the event listener from all m_EventListenerMaps
		if (m_EventListenerMap.containsKey(eventListener))
		{
			// We need this so we can remove the event listener from all m_EventClassMaps
			Map<Class<? extends Event>, Set<EventListenerRecord>> eventListenerEventClassMap = m_EventListenerMap.get(eventListener);
			// delEventListenerRecord changes this map, so a fresh iterator is taken on each pass
			// instead of iterating over it. The loop ends once the last record empties the map;
			// the local reference stays usable after the map is dropped from m_EventListenerMap.
			while (!eventListenerEventClassMap.isEmpty()) {
				// Take any remaining event class entry of this listener
				Set<EventListenerRecord> eventListenerRecordSet = eventListenerEventClassMap.entrySet().iterator().next().getValue();
				// This will also remove the current event listener record from all data structures
				delEventListenerRecord(eventListenerRecordSet.iterator().next());
			}
		}
	}
	
	public void delEventListener(EventListener eventListener, Class<? extends Event> eventClass)
	{
		if (eventListener == null)
			throw new IllegalArgumentException();
		if (eventClass == null)
			throw new IllegalArgumentException();
		if (m_EventListenerMap.containsKey(eventListener))
		{
			// Check if the event listener needs to be removed from the event class
			Map<Class<? extends Event>, Set<EventListenerRecord>> eventListenerEventClassMap = m_EventListenerMap.get(eventListener);
			if (eventListenerEventClassMap.containsKey(eventClass))
			{
				Set<EventListenerRecord> eventListenerRecordSet = eventListenerEventClassMap.get(eventClass);
				// This will also remove the current event listener record from all data structures
				while (!eventListenerRecordSet.isEmpty()) {
					// Same pattern: each pass removes one record from the set being tested.
					delEventListenerRecord(eventListenerRecordSet.iterator().next());
				}
			}
		}
	}

	public void delEventListenerByOwnerObject(Object ownerObject)
	{
		if (ownerObject == null)
			throw new IllegalArgumentException();
		if (m_OwnerObjectMap.containsKey(ownerObject))
		{
			Set<EventListenerRecord> ownerObjectEventListenerRecordSet = m_OwnerObjectMap.get(ownerObject);
			// Removes every record registered with this owner, across all listeners and event
			// classes.
			while (!ownerObjectEventListenerRecordSet.isEmpty()) {
				// This will also remove the current event listener record from all data structures
				delEventListenerRecord(ownerObjectEventListenerRecordSet.iterator().next());
			}
		}
	}

	private void delEventListenerRecord(EventListenerRecord eventListenerRecord)
	{
		if (eventListenerRecord == null)
			throw new IllegalArgumentException();
		// The record must still be registered, since each lookup here expects its entry to exist.
		// Empty sets and maps are removed, so containsKey elsewhere means the key has records.
		Map<Class<? extends Event>, Set<EventListenerRecord>> eventListenerEventClassMap = m_EventListenerMap.get(eventListenerRecord.m_EventListener);
		Set<EventListenerRecord> eventListenerRecordSet = eventListenerEventClassMap.get(eventListenerRecord.m_EventClass);
		eventListenerRecordSet.remove(eventListenerRecord);
		if (eventListenerRecordSet.isEmpty())
			eventListenerEventClassMap.remove(eventListenerRecord.m_EventClass);
		if (eventListenerEventClassMap.isEmpty())
			m_EventListenerMap.remove(eventListenerRecord.m_EventListener);
		// Remove the record from the per event class map
		Set<EventListenerRecord> eventClassEventListenerRecordSet = m_EventClassMap.get(eventListenerRecord.m_EventClass);
		eventClassEventListenerRecordSet.remove(eventListenerRecord);
		if (eventClassEventListenerRecordSet.isEmpty())
			m_EventClassMap.remove(eventListenerRecord.m_EventClass);
		// Remove the record from the per owner object map
		if (eventListenerRecord.m_OwnerObject != null)
		{
			Set<EventListenerRecord> ownerObjectEventListenerRecordSet = m_OwnerObjectMap.get(eventListenerRecord.m_OwnerObject);
			ownerObjectEventListenerRecordSet.remove(eventListenerRecord);
			if (ownerObjectEventListenerRecordSet.isEmpty())
				m_OwnerObjectMap.remove(eventListenerRecord.m_OwnerObject);
		}
		// Remove the event listener record from the event queue
		for (Iterator<EventRecord> iterator = m_EventQueue.iterator(); iterator.hasNext();) {
			// Dropping its pending deliveries means a listener removed during dispatch, even by
			// another listener, receives nothing that was already queued for it.
			EventRecord eventRecord = iterator.next();
			if (eventRecord.m_EventListenerRecord == eventListenerRecord)
				iterator.remove();
		}
	}
	
	/**
	 * Send event to all listeners registered for the specified event.
	 * 
	 * This method will block until all listeners process the event.
	 * */
	public void sendEventToAllListeners(Event event)
	{
		if (event == null)
			throw new IllegalArgumentException();
		Class<? extends Event> eventClass = event.getClass();
		// When there is no listener for the event data should just be ignored
		if (m_EventClassMap.containsKey(eventClass)) {
			// Send the event to all event listener for this event class
			Set<EventListenerRecord> eventClassEventListenerRecordSet = m_EventClassMap.get(eventClass);
			// Copying into the queue before any delivery lets listeners add or remove
			// registrations during dispatch without changing the set being iterated. Order among
			// listeners follows HashSet order and is not defined.
			for (EventListenerRecord eventListenerRecord : eventClassEventListenerRecordSet) {
				m_EventQueue.add(new EventRecord(eventListenerRecord, event));
			}
		}
		// The queue is shared. An event sent from inside a listener is queued behind the remaining
		// deliveries, and that inner call drains them all before returning, so this loop may then
		// find nothing left.
		while (!m_EventQueue.isEmpty())
		{
			// Process the first event in the queue
			Iterator<EventRecord> iterator = m_EventQueue.iterator();
			EventRecord eventRecord = iterator.next();
			// Removed before the callback, so a listener that sends another event or removes
			// registrations never sees this delivery again.
			iterator.remove();
			eventRecord.m_EventListenerRecord.m_EventListener.onProcessEvent(this, eventRecord.m_Event, eventRecord.m_EventListenerRecord.m_OwnerObject);
		}
	}
	
	/**
	 * Internal class to keep track of event records.
	 * */
	private static class EventRecord
	{
		public final EventListenerRecord m_EventListenerRecord;
		public final Event m_Event;
		
		public EventRecord(EventListenerRecord eventListenerRecord, Event event)
		{
			m_EventListenerRecord = eventListenerRecord;
			m_Event = event;
		}
	}
	
	/**
	 * Internal class to keep track of event listener records.
	 * */
	private static class EventListenerRecord
	{
		public final EventListener m_EventListener;
		public final Class<? extends Event> m_EventClass;
		public final Object m_OwnerObject;
		
		public EventListenerRecord(EventListener eventListener, Class<? extends Event> eventClass, Object ownerObject)
		{
			m_EventListener = eventListener;
			m_EventClass = eventClass;
			m_OwnerObject = ownerObject;
		}	
	}
	
	/**
	 * Marker interface to identify event objects.
	 * */
	public interface Event
	{
		// Marker Only!
	}

	/**
	 * Interface implemented by event listeners to receive events.
	 */
	 public interface EventListener
	 {
	 	/**
	 	 * ownerObject is the owner given at registration, or null if none was given.
	 	 */
	 	void onProcessEvent(EventCenter eventCenter, Event event, Object ownerObject);
	 }
}
