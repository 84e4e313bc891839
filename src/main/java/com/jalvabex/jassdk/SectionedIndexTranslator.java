/*
 * Converts between a flat list position and a (section, row) pair. Section and row counts are read
 * from the Delegate on every call, so results follow the delegate's current data without caching.
 */
package com.jalvabex.jassdk;

public class SectionedIndexTranslator {

	/**
	 * A value pair that is compared and hashed on both indices, so it can serve as a map key.
	 */
	public static final class SectionIndexAndRowIndex {

		public final int m_SectionIndex;
		public final int m_RowIndex;

		public SectionIndexAndRowIndex(int sectionIndex, int rowIndex)
		{
			m_SectionIndex = sectionIndex;
			m_RowIndex = rowIndex;
		}

		public SectionIndexAndRowIndex(SectionIndexAndRowIndex other)
		{
			m_SectionIndex = other.m_SectionIndex;
			m_RowIndex = other.m_RowIndex;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + m_RowIndex;
			result = prime * result + m_SectionIndex;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			SectionIndexAndRowIndex other = (SectionIndexAndRowIndex) obj;
			if (m_RowIndex != other.m_RowIndex)
				return false;
			if (m_SectionIndex != other.m_SectionIndex)
				return false;
			return true;
		}

		@Override
		public String toString() {
			return "(section=" + m_SectionIndex + ", row=" + m_RowIndex + ")";
		}
	}

	public interface Delegate {
		int getSectionCount();
		int getRowCount(int sectionIndex);
	}

	public SectionedIndexTranslator(Delegate delegate)
	{
		if (delegate == null)
			throw new IllegalArgumentException();

		m_Delegate = delegate;
	}

	/**
	 * With no sections this returns 0 instead of passing an empty range, which the ranged overload
	 * would reject.
	 */
	public final int getRowCount()
	{
		final int nSections = m_Delegate.getSectionCount();
		if (nSections <= 0)
			return 0;

		return getRowCount(0, nSections - 1);
	}

	public final int getRowCount(int minSection, int maxSection)
	{
		final int nSections = m_Delegate.getSectionCount();

		if (minSection < 0 || minSection >= nSections)
			throw new IllegalArgumentException();

		if (maxSection < 0 || maxSection >= nSections)
			throw new IllegalArgumentException();

		int count = 0;
		// Both bounds are inclusive; if minSection is greater than maxSection the loop never runs
		// and the result is 0.
		for (int section = minSection; section <= maxSection; ++section)
			count += m_Delegate.getRowCount(section);

		return count;
	}

	public final SectionIndexAndRowIndex getSectionIndexAndRowIndexByPosition(int position)
	{
		if (position < 0)
			throw new IllegalArgumentException();

		final int nSections = m_Delegate.getSectionCount();

		int offset = 0;
		// Walks the sections, adding up row offsets. With row counts [2, 0, 3], position 2 skips
		// section 0 (positions 0 and 1) and the empty section 1, then lands in section 2 as (2,
		// 0).
		for (int section = 0; section < nSections; ++section) {
			int nRows = m_Delegate.getRowCount(section);
			if (position < offset + nRows)
				return new SectionIndexAndRowIndex(section, position - offset);

			offset += nRows;
		}

		// Reached when position is at or beyond the total row count.
		throw new IllegalArgumentException();
	}

	public final int getPositionBySectionIndexAndRowIndex(int sectionIndex, int rowIndex)
	{
		final int nSections = m_Delegate.getSectionCount();

		if (sectionIndex < 0 || sectionIndex >= nSections)
			throw new IllegalArgumentException();

		if (rowIndex < 0 || rowIndex >= m_Delegate.getRowCount(sectionIndex))
			throw new IllegalArgumentException();

		int offset = 0;
		// Sums the rows of the sections before sectionIndex. With [2, 0, 3], (2, 1) gives 2 + 0 +
		// 1 = 3, the inverse of the lookup above.
		for (int section = 0; section < nSections && section < sectionIndex; ++section)
			offset += m_Delegate.getRowCount(section);

		return offset + rowIndex;
	}

	private final Delegate m_Delegate;
}
