/* Stand-in for the Realtime Database client's value-event registration (no Firebase SDK here). */
package databasecore;

import database.DataSnapshot;
import database.DatabaseError;
import database.ValueEventListener;

import databaseview.DatabaseQueryRef;

import java.util.List;
import java.util.Objects;

/**
 * A value listener attached to a query of a repo. Two registrations are equal when they have the
 * same repo, listener and query.
 */
public final class EventRegistration implements DataEventListener {
    public final RepoInfo repo;
    public final ValueEventListener listener;
    public final DatabaseQueryRef queryRef;
    /** The registry that holds this registration, once it has taken it. */
    public EventRegistry owner;
    /** Set once the registration has been listed in a registry. */
    public boolean recorded;

    public EventRegistration(RepoInfo repo, ValueEventListener listener, DatabaseQueryRef queryRef) {
        this.repo = repo;
        this.listener = listener;
        this.queryRef = queryRef;
    }

    public DatabaseQueryRef getQuery() {
        return queryRef;
    }

    /**
     * The same listener on the same repo, for another query.
     */
    public EventRegistration copyFor(DatabaseQueryRef other) {
        return new EventRegistration(repo, listener, other);
    }

    /**
     * A recorded registration is detached once its registry no longer lists it.
     */
    public boolean isDetached() {
        if (!recorded) {
            return false;
        }
        EventRegistry registry = owner != null ? owner : EventRegistry.INSTANCE;
        synchronized (registry.registrations) {
            List<DataEventListener> list = registry.registrations.get(this);
            return list == null || !list.contains(this);
        }
    }

    @Override
    public void fireValue(DataSnapshot snapshot) {
        if (!isDetached()) {
            listener.onDataChange(snapshot);
        }
    }

    @Override
    public void fireError(DatabaseError error) {
        if (!isDetached()) {
            listener.onCancelled(error);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventRegistration)) {
            return false;
        }
        EventRegistration other = (EventRegistration) o;
        return repo == other.repo && listener.equals(other.listener) && queryRef.equals(other.queryRef);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(repo), listener, queryRef);
    }
}
