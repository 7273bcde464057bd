package com.norrenia.core.common.Util;

/**
 * A bus message: a key saying what it is and its data.
 */
public class MessageData<K, V> {

    private final K key;
    private final V data;

    public MessageData(K key, V data) {
        this.key = key;
        this.data = data;
    }

    public K getKey() {
        return key;
    }

    public V getData() {
        return data;
    }

    /**
     * An upload's progress in percent, with the error message when it failed.
     */
    public static class upFileDate {
        private final int progress;
        private final String msg;

        public upFileDate(int progress, String msg) {
            this.progress = progress;
            this.msg = msg;
        }

        public int getProgress() {
            return progress;
        }

        public String getMsg() {
            return msg;
        }
    }
}
