package media.motionphoto;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ForwardingExtractorInput;
import com.google.android.exoplayer2.util.Assertions;

/**
 * A wrapper around an {@link ExtractorInput} that reports length and positions relative to a byte
 * offset.
 */
/* package */ final class OffsetExtractorInput extends ForwardingExtractorInput {

    private final long offset;

    /**
     * @param input The wrapped {@link ExtractorInput}.
     * @param offset A byte offset no greater than the input's current position.
     */
    public OffsetExtractorInput(ExtractorInput input, long offset) {
        super(input);
        // The wrapped input must already be at or past the offset. Otherwise reported positions
        // would be negative.
        Assertions.checkArgument(input.getPosition() >= offset);
        this.offset = offset;
    }

    // ExtractorInput implementation.

    @Override
    public long getLength() {
        return super.getLength() - offset;
    }

    @Override
    public long getPosition() {
        // For example, a wrapped position of 1500 with offset 1000 is reported as 500.
        return super.getPosition() - offset;
    }

    @Override
    public long getPeekPosition() {
        // Shifted by the same offset as getPosition.
        return super.getPeekPosition() - offset;
    }
}
