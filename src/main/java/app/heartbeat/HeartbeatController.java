/*
 * Defines the heartbeat check and its four results, whose codes run from 0 for none to 3 for
 * combined.
 */
package app.heartbeat;

public interface HeartbeatController {
    HeartbeatResult checkHeartbeat(String heartbeatTag);

    public enum HeartbeatResult {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        
        public final int code;

        private HeartbeatResult(int code) {
            this.code = code;
        }
    }
}
