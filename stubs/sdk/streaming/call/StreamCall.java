// Stand-in for the stream-call type of a library no registry serves: the chat client hands it to the keyboard's
// stream listener so that it can stop the stream.
package streaming.call;

public interface StreamCall {
    void cancel();
}
