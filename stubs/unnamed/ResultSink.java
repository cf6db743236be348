// Stand-in for the Flutter engine's reply to a call from the Dart side, which is not rebuilt here:
// the engine hands one in and takes each reply list sent to it.
package unnamed;

public interface ResultSink {
    void send(Object reply);
}
