/* Stand-in for the lock-service client (its server is the game server, not rebuilt): asks the server stand-in over HTTP. */
package fetch;

public interface ChannelCallback {
    void onChannel(String channel);

    void onError(Exception exception);
}
