package com.tordarel.gui.jmx.graphdecorator;

/**
 * Composite key for storing of metadata records.
 */
class RecordKey implements Comparable {

    /* counter for generation of unique keys */
    private static long nextSequence = 0;

    /**
     * Breaks ties between keys with equal run ids, so two keys never compare equal; recordNumber
     * takes no part in ordering.
     */
    private final long sequence;

    /** source component */
    public final long sourceRunId;

    /** target component */
    public final long targetRunId;

    /** output record sequential number */
    public final long recordNumber;

    /**
     * Synchronized so concurrent callers never receive the same sequence value.
     */
    public static synchronized RecordKey create(long sourceRunId, long targetRunId, long recordNumber) {
        return new RecordKey(nextSequence++, sourceRunId, targetRunId, recordNumber);
    }

    private RecordKey(long sequence, long sourceRunId, long targetRunId, long recordNumber) {
        assert (sourceRunId > 0 || targetRunId > 0);
        this.sequence = sequence;
        // A non-positive id is replaced by the other one: create(0, 7, n) yields sourceRunId=7 and
        // targetRunId=7.
        this.sourceRunId = (sourceRunId > 0) ? sourceRunId : targetRunId;
        this.targetRunId = (targetRunId > 0) ? targetRunId : sourceRunId;
        this.recordNumber = recordNumber;
    }

    /** Comparison of all three elements. Uniqueness of record sequence number is ensured by attribute {@link #sequence} */
    public int compareKeys(RecordKey key) {
        // Order is by source id, then target id, then creation order.
        if (sourceRunId != key.sourceRunId) {
            return (int)(sourceRunId - key.sourceRunId);
        }
        if (targetRunId != key.targetRunId) {
            return (int)(targetRunId - key.targetRunId);
        }

        return (int)(sequence - key.sequence);
    }

    @Override
    public String toString() {
        return "sourceRunId=" + sourceRunId + ",targetRunId=" + targetRunId + ",recordNumber=" + recordNumber;
    }

    @Override
    public int compareTo(Object o) {
        return compareKeys((RecordKey)o);
    }

}
