// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a fixed-size list that holds no null.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final E[] items;

    private NonNullList(E[] items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Object[] items = new Object[size];
        Arrays.fill(items, Objects.requireNonNull(defaultValue));
        return new NonNullList<>((E[]) items);
    }

    @Override
    public E get(int index) {
        return items[index];
    }

    @Override
    public E set(int index, E value) {
        E old = items[index];
        items[index] = Objects.requireNonNull(value);
        return old;
    }

    @Override
    public int size() {
        return items.length;
    }
}
