// Stand-in for a stream-handle type of a library no registry serves (obfuscated name; its shape is that of an
// SSE event source): the chat client hands it to stream listeners so that they can stop the stream.
package u3007u3007.o88o0ou30070;

public interface u30070u3007oO08 {
    void cancel();
}
