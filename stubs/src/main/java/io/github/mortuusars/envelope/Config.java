// Stand-in for the host (Envelope): its server config, values with defaults that a test may change.
package io.github.mortuusars.envelope;

import java.util.function.Supplier;

public final class Config {
    private Config() {
    }

    public static final class Value<T> implements Supplier<T> {
        private T value;

        Value(T defaultValue) {
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static final class Server {
        public static final Value<Boolean> SERVICE_CLOUD_DEPOSITORY_ENABLED = new Value<>(true);
        public static final Value<Boolean> SERVICE_CLOUD_DEPOSITORY_ONLY_PLAYERS = new Value<>(true);
        public static final Value<Integer> SERVICE_CLOUD_DEPOSITORY_ACCOUNT_STORAGE_STARTING_CAPACITY = new Value<>(64);

        private Server() {
        }
    }
}
