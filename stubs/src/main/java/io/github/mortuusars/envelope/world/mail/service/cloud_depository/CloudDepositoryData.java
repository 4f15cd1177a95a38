// Stand-in for the host (Envelope): the Cloud Depository's accounts, keyed by the seal signature that names them.
package io.github.mortuusars.envelope.world.mail.service.cloud_depository;

import io.github.mortuusars.envelope.Config;

import java.util.*;

import net.minecraft.world.item.ItemStack;

public class CloudDepositoryData {
    private final Map<String, Account> accounts = new HashMap<>();
    private boolean dirty;

    public Map<String, Account> accounts() {
        return accounts;
    }

    public void setDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public static class Account {
        private final List<ItemStack> items = new ArrayList<>();
        private final int capacity = Config.Server.SERVICE_CLOUD_DEPOSITORY_ACCOUNT_STORAGE_STARTING_CAPACITY.get();

        public List<ItemStack> getItems() {
            return items;
        }

        public int getTotal() {
            return items.stream().mapToInt(ItemStack::getCount).sum();
        }

        public int getCapacity() {
            return capacity;
        }
    }
}
