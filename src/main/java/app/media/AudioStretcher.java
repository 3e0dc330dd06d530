/*
 * Changes the playback speed of interleaved 16-bit PCM, then shifts its pitch by resampling. No
 * method here fills inputBuffer, so callers place frames there and set numInputSamples before
 * calling adjustRate. adjustRate repeatedly estimates a pitch period with findPitchPeriod, working
 * on a copy made by downsample when useful, then drops or repeats whole periods and blends the
 * seams with crossFade. Output frames build up in outputBuffer at outputPos; when the pitch factor
 * is not 1, the new frames pass through tempBuffer and are linearly resampled back. Positions and
 * counts are in frames, so array indices are multiplied by channels.
 */
package app.media;

import java.util.Arrays;

public final class AudioStretcher {
    public final int sampleRate;
    public final int channels;
    public final float speed;
    public final float pitch;
    public final float ratio;

    /**
     * Period search bounds in frames: a period of sampleRate / 400 frames is a 400 Hz tone, and
     * sampleRate / 65 is 65 Hz. At 44100 Hz they are 110 and 678, giving a chunkSize of 1356, room
     * for two of the longest periods side by side.
     */
    public final int minPeriod;
    public final int maxPeriod;
    public final int chunkSize;
    public final short[] downsampled;

    /**
     * numInputSamples counts the valid frames in inputBuffer, outputPos those written to
     * outputBuffer, and outputCount those waiting in tempBuffer to be resampled.
     */
    public short[] inputBuffer;
    public short[] outputBuffer;
    public short[] tempBuffer;

    public int numInputSamples;
    public int outputPos;
    public int outputCount;

    /**
     * The resampler phase is kept across calls: phaseIndex counts source frames and phaseCounter
     * output frames within one cycle. pendingSamples counts input frames to copy unchanged before
     * the next period search.
     */
    public int phaseIndex;
    public int phaseCounter;
    public int pendingSamples;

    public int prevPeriod;
    public int prevMinAvgAmp;
    public int maxAvgAmp;
    public int minAvgAmp;

    public AudioStretcher(int sampleRate, int channels, float speed, float pitch, int outputRate) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.speed = speed;
        this.pitch = pitch;
        this.ratio = (float) sampleRate / (float) outputRate;

        minPeriod = sampleRate / 400;
        maxPeriod = sampleRate / 65;
        chunkSize = maxPeriod * 2;
        downsampled = new short[chunkSize];

        inputBuffer = new short[chunkSize * channels];
        outputBuffer = new short[chunkSize * channels];
        tempBuffer = new short[chunkSize * channels];
    }

    /**
     * Blends fadeSamples frames from input1 into input2, one channel at a time; frame i gets
     * weights (fadeSamples - i) and i over fadeSamples, so frame 0 is pure input1. With
     * fadeSamples 0 nothing is written and no division happens.
     */
    public static void crossFade(int fadeSamples, int channels, short[] output, int outIndex,
                                 short[] input1, int index1, short[] input2, int index2) {
        outIndex *= channels;
        index1 *= channels;
        index2 *= channels;
        for (int c = 0; c < channels; c++) {
            int od = outIndex + c;
            int i1d = index1 + c;
            int i2d = index2 + c;
            for (int i = 0; i < fadeSamples; i++) {
                output[od] = (short) (
                        (input1[i1d] * (fadeSamples - i) + (input2[i2d] * i)) / fadeSamples
                );
                od += channels;
                i1d += channels;
                i2d += channels;
            }
        }
    }

    public final void adjustRate() {
        float basePitch = ratio * pitch;
        float factor = speed / pitch;
        int position = 0;
        int startOutput = outputPos;
        // A factor within 0.00001 of 1 counts as no speed change, and all input is copied straight
        // through.
        if (factor > 1.00001 || factor < 0.99999) {
            // With fewer than chunkSize frames buffered, the input waits for more.
            if (numInputSamples >= chunkSize) {
                do {
                    int period;
                    // Frames owed by an earlier period step are copied unchanged, at most one
                    // chunk per pass.
                    if (pendingSamples > 0) {
                        int size = Math.min(chunkSize, pendingSamples);
                        appendOutput(inputBuffer, position, size);
                        pendingSamples -= size;
                        position += size;
                    } else {
                        final short[] samples = inputBuffer;
                        // For example, 44100 Hz gives a scale of 11, so the coarse search scans
                        // periods 10 to 61 over 123 averaged frames.
                        final int scale = sampleRate > 4000 ? sampleRate / 4000 : 1;
                        if (channels == 1 && scale == 1) {
                            period = findPitchPeriod(samples, position, minPeriod, maxPeriod);
                        } else {
                            downsample(samples, position, scale);
                            final int coarsePeriod = findPitchPeriod(downsampled, 0, minPeriod / scale, maxPeriod / scale);
                            if (scale != 1) {
                                // Refine the coarse estimate at full resolution around the found period
                                int min = coarsePeriod * scale - (scale * 4);
                                int max = coarsePeriod * scale + (scale * 4);
                                // For example, a coarse period of 20 at scale 11 gives a search
                                // from 176 to 264, clamped to the full range.
                                min = Math.max(min, minPeriod);
                                max = Math.min(max, maxPeriod);
                                if (channels == 1) {
                                    period = findPitchPeriod(samples, position, min, max);
                                } else {
                                    // A factor of 1 only averages across channels, giving a
                                    // full-resolution mono copy for the refined search.
                                    downsample(samples, position, 1);
                                    period = findPitchPeriod(downsampled, 0, min, max);
                                }
                            } else {
                                period = coarsePeriod;
                            }
                        }
                        final int foundPeriod = period;
                        final int minAmp = minAvgAmp;
                        final int maxAmp = maxAvgAmp;

                        // Keep the previous period when the new estimate looks unreliable
                        if (minAmp != 0 && prevPeriod != 0) {
                            // Unreliable means a flat difference curve (the maximum is at most
                            // three times the minimum) and a best match more than 1.5 times worse
                            // than the last block's. With min 10, max 25 and a previous min of 6,
                            // 20 > 18, so the old period is kept.
                            if (maxAmp <= minAmp * 3) {
                                if (minAmp + minAmp > prevMinAvgAmp * 3) {
                                    period = prevPeriod;
                                }
                            }
                        }
                        prevMinAvgAmp = minAmp;
                        prevPeriod = foundPeriod;
                        // Speeding up emits newLength frames for period + newLength consumed. A
                        // period of 100 at factor 3 gives 50 out for 150 in. At 1.5 it gives 100
                        // out for 200 in, plus 100 pending frames copied, so 200 out for 300 in.
                        if (factor > 1.0) {
                            final short[] buffer = inputBuffer;
                            final int newLength;
                            if (factor >= 2.0f) {
                                newLength = (int) (period / (factor - 1.0f));
                            } else {
                                newLength = period;
                                pendingSamples = (int) ((period * (2.0f - factor)) / (factor - 1.0f));
                            }
                            outputBuffer = ensureCapacity(outputBuffer, outputPos, newLength);
                            crossFade(newLength, channels, outputBuffer, outputPos, buffer, position,
                                    buffer, position + period);
                            outputPos += newLength;
                            position += period + newLength;
                        } else {
                            // Slowing down copies one period, then blends the next frames back
                            // into the start. A period of 100 at factor 0.25 gives 133 out for 33
                            // in. At 0.75 it gives 200 out for 100 in, plus 200 pending frames
                            // copied, so 400 out for 300 in.
                            final short[] buffer = inputBuffer;
                            final int previousPeriod;
                            final int newLength;
                            if (factor < 0.5f) {
                                newLength = (int) ((period * factor) / (1.0f - factor));
                            } else {
                                newLength = period;
                                pendingSamples = (int) ((period * (2.0f * factor - 1.0f)) / (1.0f - factor));
                            }
                            previousPeriod = period + newLength;
                            outputBuffer = ensureCapacity(outputBuffer, outputPos, previousPeriod);
                            System.arraycopy(buffer, position * channels, outputBuffer, outputPos * channels, period * channels);
                            crossFade(newLength, channels, outputBuffer, outputPos + period, buffer,
                                    position + period, buffer, position);
                            outputPos += previousPeriod;
                            position += newLength;
                        }
                    }
                } while (position + chunkSize <= numInputSamples);
                numInputSamples -= position;
                System.arraycopy(inputBuffer, position * channels, inputBuffer, 0, numInputSamples * channels);
            }
        } else {
            appendOutput(inputBuffer, 0, numInputSamples);
            numInputSamples = 0;
        }
        if (basePitch != 1.0f && outputPos != startOutput) {
            int targetRate = (int) (sampleRate / basePitch);
            int sourceRate = sampleRate;

            // Halving both rates bounds products such as phaseIndex * targetRate. For example,
            // sourceRate 44100 and targetRate 22050 become 11025 and 5512.
            while (targetRate > 16384 || sourceRate > 16384) {
                targetRate /= 2;
                sourceRate /= 2;
            }

            // Resample the newly produced output by linear interpolation
            int inputCount = outputPos - startOutput;
            // The new frames are appended after the frame kept in tempBuffer, and outputPos is
            // rewound so the resampled frames replace them.
            tempBuffer = ensureCapacity(tempBuffer, outputCount, inputCount);
            System.arraycopy(outputBuffer, startOutput * channels, tempBuffer, outputCount * channels, inputCount * channels);
            outputPos = startOutput;
            outputCount += inputCount;
            int i = 0;
            while (i < outputCount - 1) {
                // width always equals targetRate, and the weight on frame i is leftWeight / width.
                // With sourceRate 2 and targetRate 1, frame 0 is emitted unchanged, frame 1 emits
                // nothing, and then both counters reset.
                while ((phaseIndex + 1) * targetRate > phaseCounter * sourceRate) {
                    outputBuffer = ensureCapacity(outputBuffer, outputPos, 1);
                    for (int c = 0; c < channels; c++) {
                        int ratePosition = (phaseIndex + 1) * targetRate;
                        int leftWeight = ratePosition - phaseCounter * sourceRate;
                        int width = ratePosition - phaseIndex * targetRate;
                        outputBuffer[outputPos * channels + c] = (short)
                                ((((width - leftWeight) * tempBuffer[i * channels + c + channels]
                                        + tempBuffer[i * channels + c] * leftWeight) / width));
                    }
                    phaseCounter += 1;
                    outputPos += 1;
                }
                phaseIndex += 1;
                // After sourceRate source frames, exactly targetRate output frames must have been
                // made.
                if (phaseIndex == sourceRate) {
                    phaseIndex = 0;
                    AssertUtil.checkState(phaseCounter == targetRate);
                    phaseCounter = 0;
                }
                i++;
            }

            // One frame always remains, as the right neighbour for the next call, and it moves to
            // the front.
            if (i != 0) {
                System.arraycopy(tempBuffer, i * channels, tempBuffer, 0, (outputCount - i) * channels);
                outputCount -= i;
            }
        }
    }

    /**
     * Averages downsampleFactor frames across all channels into each of the chunkSize /
     * downsampleFactor slots, so the input must hold chunkSize frames from index on.
     */
    public final void downsample(short[] input, int index, int downsampleFactor) {
        int frameCount = chunkSize / downsampleFactor;
        int sampleCount = downsampleFactor * channels;
        index *= channels;
        for (int i = 0; i < frameCount; i++) {
            int sum = 0;
            for (int j = 0; j < sampleCount; j++) {
                sum += input[i * sampleCount + index + j];
            }
            sum /= sampleCount;
            downsampled[i] = (short) sum;
        }
    }

    /**
     * Returns the same buffer when the frames fit, or else a copy grown to 1.5 times its frames
     * plus requiredSamples, so callers must keep the returned array. For example, 1356 frames
     * needing 1400 + 100 grow to 2134.
     */
    public final short[] ensureCapacity(short[] buffer, int endSampleCount, int requiredSamples) {
        int currentSamples = buffer.length / channels;
        int grownSamples;
        if (endSampleCount + requiredSamples <= currentSamples) {
            return buffer;
        }
        grownSamples = currentSamples * 3 / 2 + requiredSamples;
        return Arrays.copyOf(buffer, grownSamples * channels);
    }

    public final void appendOutput(short[] input, int index, int sampleCount) {
        outputBuffer = ensureCapacity(outputBuffer, outputPos, sampleCount);
        System.arraycopy(input, index * channels, outputBuffer, outputPos * channels, sampleCount * channels);
        outputPos += sampleCount;
    }

    /**
     * For each candidate period, sums the absolute differences between the frames at position and
     * the frames one period later. Per-frame averages are compared by cross-multiplying. Scaling
     * position by channels does no harm here, because adjustRate passes either position 0 or mono
     * data.
     */
    public final int findPitchPeriod(short[] samples, int position, int minPeriod, int maxPeriod) {
        // These starting values make the first candidate win both tests whenever its period and
        // difference are above zero.
        int bestPeriod = 0;
        int worstPeriod = 255;
        int minDiff = 1;
        int maxDiff = 0;
        position *= channels;
        for (int period = minPeriod; period <= maxPeriod; period++) {
            int diff = 0;
            for (int i = 0; i < period; i++) {
                int sVal = samples[position + i];
                int pVal = samples[position + period + i];
                diff += Math.abs(sVal - pVal);
            }
            if (diff * bestPeriod < minDiff * period) {
                minDiff = diff;
                bestPeriod = period;
            }
            if (diff * worstPeriod > maxDiff * period) {
                maxDiff = diff;
                worstPeriod = period;
            }
        }
        // These averages feed the reliability test in adjustRate, and both are 0 for silent input.
        minAvgAmp = minDiff / bestPeriod;
        maxAvgAmp = maxDiff / worstPeriod;
        return bestPeriod;
    }
}
