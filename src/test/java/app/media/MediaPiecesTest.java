/*
 * Robolectric tests build each media piece directly, set its fields or feed it fixed input, then
 * check fields or return values. They cover stretching and resampling, a buffer that trims both
 * ends, pair equality and text, an action adapter, a binder proxy, a message's dispatch codes, a
 * parameter signer and a UV layout. Each test makes its own objects.
 */
package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPiecesTest {

    /**
     * Fills the input with a 200 Hz sine at 8000 Hz mono and marks every sample as input. That
     * makes 40 samples a cycle, so 2000 frames are fifty cycles.
     */
    private static AudioStretcher stretcherWithTone(int frames, float speed, float pitch, int outputRate) {
        AudioStretcher stretcher = new AudioStretcher(8000, 1, speed, pitch, outputRate);
        stretcher.inputBuffer = new short[frames];
        for (int i = 0; i < frames; i++) {
            stretcher.inputBuffer[i] = (short) (8000 * Math.sin(2 * Math.PI * 200 * i / 8000.0));
        }
        stretcher.numInputSamples = frames;
        return stretcher;
    }

    @Test
    public void audioStretcherChangesSpeedAndPitch() {
        // At speed 2 with the output rate matching, each output frame uses two input frames;
        // numInputSamples keeps what stayed unread.
        AudioStretcher faster = stretcherWithTone(2000, 2f, 1f, 8000);
        faster.adjustRate();
        int consumed = 2000 - faster.numInputSamples;
        assertTrue(consumed > 0);
        assertEquals(consumed, 2 * faster.outputPos);

        // At the same speed, half the output rate resamples to about half the frames.
        AudioStretcher lower = stretcherWithTone(2000, 1f, 1f, 4000);
        // At speed 1, an output rate of 4000 takes all 2000 frames and writes 1000, give or take
        // one.
        lower.adjustRate();
        assertEquals(0, lower.numInputSamples);
        assertEquals(1000, lower.outputPos, 1);
    }

    /**
     * Writes the shorts from..to-1 and flips the buffer so it reads from the start; frames(2, 7)
     * holds 2 to 6.
     */
    private static ByteBuffer frames(int from, int to) {
        ByteBuffer buffer = ByteBuffer.allocateDirect((to - from) * 2).order(ByteOrder.nativeOrder());
        for (int i = from; i < to; i++) {
            buffer.putShort((short) i);
        }
        buffer.flip();
        return buffer;
    }

    @Test
    public void resampleBufferDropsTheStartAndHoldsBackTheEnd() throws FrameException {
        // With blockCount 2 and channelCount 3, queuing 0..9 gives 2..6. The first two values are
        // dropped and the last three held back until endInput releases 7, 8 and 9. A 4-byte
        // FrameResult must make configure throw.
        ResampleBuffer trim = new ResampleBuffer();
        trim.blockCount = 2;
        trim.channelCount = 3;
        FrameResult mono16 = new FrameResult(1, 2);
        assertSame(mono16, trim.setInputFormat(mono16));

        trim.queueInput(frames(0, 10));
        assertEquals(frames(2, 7), trim.getOutput());
        assertFalse(trim.isEnded());

        trim.endInput();
        assertEquals(frames(7, 10), trim.getOutput());
        assertTrue(trim.isEnded());
        assertEquals(2, trim.frameCount);

        assertThrows(FrameException.class, () -> trim.configure(new FrameResult(1, 4)));
    }

    @Test
    public void valuePairEqualityHashAndText() {
        // Equal ranges in the same order give equal pairs and hashes; swapping them does not. A
        // second range equal to the first prints only once.
        Range a = new Range(0, 10);
        Range b = new Range(5, 90);
        ValuePair pair = new ValuePair(a, b);
        assertEquals(new ValuePair(new Range(0, 10), new Range(5, 90)), pair);
        assertEquals(new ValuePair(new Range(0, 10), new Range(5, 90)).hashCode(), pair.hashCode());
        assertNotEquals(new ValuePair(b, a), pair);
        assertEquals("[" + a + ", " + b + "]", pair.toString());
        assertEquals("[" + a + "]", new ValuePair(a, new Range(0, 10)).toString());
    }

    @Test
    public void itemActionAdapterHandsKeyAndTagToTheHandler() {
        // The handler gets the item and then the tag, one call each.
        ActionItem item = new ActionItem() { };
        List<Object> seen = new ArrayList<>();
        ActionHandler handler = (handled, tag) -> {
            seen.add(handled);
            seen.add(tag);
        };
        new ItemActionAdapter(new ActionData(item, "tag")).accept(handler);
        assertEquals(List.of(item, "tag"), seen);
    }

    @Test
    public void mediaContentProxyAnswersWhatTheBinderReturnsForCode4() {
        // The binder checks the interface token, then writes no exception, a nonzero flag and a
        // bundle holding the transaction code. The bundle's "code" proves the proxy sent 4.
        String descriptor = "com.google.android.gms.ads.internal.formats.client.IMediaContent";
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(descriptor);
                reply.writeNoException();
                Bundle content = new Bundle();
                content.putInt("code", code);
                reply.writeInt(1);
                reply.writeBundle(content);
                return true;
            }
        };
        MediaContent content = new MediaContentProxy(remote).getMediaContent();
        assertEquals(4, content.data.getInt("code"));
    }

    @Test
    public void schemaMessageRegistersItsDefaultAndAnswersEachCase() {
        // The default instance registers under its class. Codes 1 to 7 give byte 1, null, info
        // tied to the default instance, a new message, a builder, the default instance itself and
        // null.
        SchemaMessage defaultInstance = SchemaMessage.getDefaultInstance();
        assertSame(defaultInstance, MessageBase.DEFAULT_INSTANCES.get(SchemaMessage.class));
        assertEquals((byte) 1, defaultInstance.dispatchMethod(1, null, null));
        assertNull(defaultInstance.dispatchMethod(2, null, null));
        RawMessageInfo info = (RawMessageInfo) defaultInstance.dispatchMethod(3, null, null);
        assertSame(defaultInstance, info.defaultInstance);
        assertSame(TypeMarker.INSTANCE, info.objects[2]);
        Object created = defaultInstance.dispatchMethod(4, null, null);
        assertTrue(created instanceof SchemaMessage);
        assertNotSame(defaultInstance, created);
        assertTrue(defaultInstance.dispatchMethod(5, null, null) instanceof MessageBuilder);
        assertSame(defaultInstance, defaultInstance.dispatchMethod(6, null, null));
        assertNull(defaultInstance.dispatchMethod(7, null, null));
    }

    @Test
    public void signedParamsProcessorFiltersBeforeSigning() {
        // The filter drops b before signing. The value of a arrives decoded, so the text is
        // "signed{a=x y}".
        HttpUrl url = new HttpUrl.Builder().parse(null, "http://localhost/sign?b=2&a=x%20y").build();
        SignedParamsProcessor processor = new SignedParamsProcessor(
                params -> "signed" + params,
                params -> params.remove("b"));
        assertEquals("signed{a=x y}", processor.sign(new Request("GET", url, new Request.Headers())));
    }

    @Test
    public void uvMappingLayoutFallsOnWholePixelsOfTheLeftLeg() {
        // The GL buffer must equal uvCoords and hold whole four-vertex groups. Scaled by 64, each
        // coordinate is a whole pixel with u in 16..32 and v in 48..64.
        UvMappingLayout leg = new UvMappingLayout();
        float[] handed = new float[leg.uvBuffer.capacity()];
        leg.uvBuffer.get(handed);
        assertArrayEquals(leg.uvCoords, handed, 0f);
        assertEquals(0, handed.length % 8);
        for (int i = 0; i < handed.length; i += 2) {
            float u = handed[i] * 64;
            float v = handed[i + 1] * 64;
            assertEquals(Math.round(u), u, 0f);
            assertEquals(Math.round(v), v, 0f);
            assertTrue(u >= 16 && u <= 32 && v >= 48 && v <= 64);
        }
    }
}
