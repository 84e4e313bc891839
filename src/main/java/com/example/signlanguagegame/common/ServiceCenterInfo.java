/*
 * Immutable record describing one service center tied to a game level: its name, its address, and
 * lists of phone numbers, email addresses and offered services. The package-private constructor
 * runs JASError checks on the inputs and copies the arrays into Guava immutable lists. The getters
 * then hand out those lists directly, without further copying.
 */
package com.example.signlanguagegame.common;

import android.support.annotation.NonNull;

import com.google.common.collect.ImmutableList;
import com.jalvabex.jassdk.JASError;

public final class ServiceCenterInfo
{
	private final int m_GameLevelID;

	@NonNull
	private final String m_ServiceCenterName;

	@NonNull
	private final String m_ServiceCenterAddress;

	@NonNull
	private final ImmutableList<String> m_PhoneNumberArray;

	@NonNull
	private final ImmutableList<String> m_EmailAddressArray;

	@NonNull
	private final ImmutableList<String> m_ServiceNameArray;

	/**
	 * Phone and email arrays must be non-null and hold at least one entry. The service name array
	 * only has to be non-null, so it may be empty, as in the head office entry of the definition
	 * table.
	 */
	ServiceCenterInfo(
			final int level_id,
			@NonNull final String service_center_name,
			@NonNull final String service_center_address,
			@NonNull final String[] phone_number_array,
			@NonNull final String[] email_address_array,
			@NonNull final String[] service_name_array) {
		JASError.whenNull(service_center_name);
		JASError.whenNull(service_center_address);
		JASError.whenNull(phone_number_array);
		// Because array lengths are never negative, this condition is true only for an empty
		// array.
		JASError.when(0 >= phone_number_array.length);
		JASError.whenNull(email_address_array);
		JASError.when(0 >= email_address_array.length);
		JASError.whenNull(service_name_array);
		m_GameLevelID = level_id;
		m_ServiceCenterName = service_center_name;
		m_ServiceCenterAddress = service_center_address;
		// copyOf snapshots the array, so later writes to the caller's array do not reach this
		// object. Guava's copyOf also throws NullPointerException on a null element.
		m_PhoneNumberArray = ImmutableList.copyOf(phone_number_array);
		m_EmailAddressArray = ImmutableList.copyOf(email_address_array);
		m_ServiceNameArray = ImmutableList.copyOf(service_name_array);
	}

	/**
	 * ServiceCenterDefinition.findServiceCenterInfo matches on this key. It is not checked for
	 * range or uniqueness here.
	 */
	public final int getGameLevelID()
	{
		return m_GameLevelID;
	}

	@NonNull
	public final String getServiceCenterName() {
		return m_ServiceCenterName;
	}

	@NonNull
	public final String getServiceCenterAddress() {
		return m_ServiceCenterAddress;
	}

	@NonNull
	public final ImmutableList<String> getPhoneNumberArray() {
		return m_PhoneNumberArray;
	}

	@NonNull
	public final ImmutableList<String> getEmailAddressArray() {
		return m_EmailAddressArray;
	}

	@NonNull
	public final ImmutableList<String> getServiceNameArray() {
		return m_ServiceNameArray;
	}
}
