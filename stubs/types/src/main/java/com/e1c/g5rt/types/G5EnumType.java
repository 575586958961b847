/*
 * Stand-in for com.e1c.g5rt.types, which no registry serves.
 */
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.vals.IG5EnumItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An enumeration declared with the names of its items, which get ordinals in that order.
 */
public class G5EnumType extends G5SimpleType {
    private final List<Item> items = new ArrayList<>();

    public G5EnumType(QName qName, String... itemNames) {
        super(qName, true);
        for (String itemName : itemNames) {
            items.add(new Item(this, items.size(), itemName));
        }
    }

    /**
     * The items in ordinal order.
     */
    public List<? extends IG5EnumItem> getItems() {
        return Collections.unmodifiableList(items);
    }

    public static final class Item implements IG5EnumItem {
        private final G5EnumType type;
        private final int ordinal;
        private final String name;

        private Item(G5EnumType type, int ordinal, String name) {
            this.type = type;
            this.ordinal = ordinal;
            this.name = name;
        }

        @Override
        public int ordinal() {
            return ordinal;
        }

        @Override
        public G5EnumType getG5Type() {
            return type;
        }

        @Override
        public String toString() {
            return type + "." + name;
        }
    }
}
