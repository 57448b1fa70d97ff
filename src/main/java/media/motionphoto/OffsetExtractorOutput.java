package media.motionphoto;

import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.TrackOutput;

/**
 * A wrapper around a {@link ExtractorOutput} that offsets the provided position in the seek map.
 */

public final class OffsetExtractorOutput implements ExtractorOutput {

    private final long offset;
    private final ExtractorOutput delegate;

    /**
     * @param offset The offset to add to the delegate input positions.
     * @param delegate The delegate extractor output.
     */
    public OffsetExtractorOutput(long offset, ExtractorOutput delegate) {
        this.offset = offset;
        this.delegate = delegate;
    }

    @Override
    public TrackOutput track(int id, int type) {
        // Tracks pass through unchanged. Only seek positions are shifted.
        return delegate.track(id, type);
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        // Each seek map is wrapped when it is set, so the delegate never sees the unshifted one.
        delegate.seekMap(new SeekMap() {
            @Override
            public boolean isSeekable() {
                return seekMap.isSeekable();
            }

            @Override
            public SeekMap.SeekPoints getSeekPoints(long timeUs) {
                // Offset the seek result.
                SeekMap.SeekPoints seekPoints = seekMap.getSeekPoints(timeUs);
                // Only the second value of each point is shifted. For example, 200 with an offset
                // of 1000 becomes 1200.
                return new SeekMap.SeekPoints(
                        new SeekPoint(seekPoints.first.timeUs, seekPoints.first.position + offset),
                        new SeekPoint(seekPoints.second.timeUs, seekPoints.second.position + offset));
            }

            @Override
            public long getDurationUs() {
                // This value and h() are forwarded without any offset.
                return seekMap.getDurationUs();
            }
        });
    }

    @Override
    public void endTracks() {
        delegate.endTracks();
    }
}
