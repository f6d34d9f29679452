package app.heartbeat;

/**
 * Element type of the heartbeat service set that DefaultHeartbeatController is given.
 */
public interface HeartbeatService {
}
