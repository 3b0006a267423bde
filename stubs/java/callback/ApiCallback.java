/* Stand-in for the lock-service client (its server is the game server, not rebuilt): asks the server stand-in over HTTP. */
package callback;

public interface ApiCallback<T> {
    void onSuccess(T data);

    void onFailed(String error);
}
