package com.e1c.g5rt.serialization;

/**
 * A family of serialization types, such as "G5". Domains are equal by id, so a domain made from an
 * annotation string matches the one a provider was registered with.
 */
public final class SerializationTypeDomain {
    private final String id;

    public SerializationTypeDomain(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id.equals(((SerializationTypeDomain) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
