// Stand-in for the host (Minecraft): a list that holds no nulls.
package net.minecraft.core;

import java.util.*;

public class NonNullList<E> extends ArrayList<E> {
    public static <E> NonNullList<E> create() {
        return new NonNullList<>();
    }

    /**
     * The list can still grow here; Minecraft's fixed-size list rejects add.
     */
    public static <E> NonNullList<E> withSize(int size, E fill) {
        NonNullList<E> list = new NonNullList<>();
        for (int i = 0; i < size; i++) list.add(fill);
        return list;
    }

    @Override
    public boolean add(E element) {
        return super.add(Objects.requireNonNull(element));
    }

    @Override
    public E set(int index, E element) {
        return super.set(index, Objects.requireNonNull(element));
    }
}
