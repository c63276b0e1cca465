package media;

// What a decoder gives back; the decoder subclass fills it.
public class DecodeResult {
}
