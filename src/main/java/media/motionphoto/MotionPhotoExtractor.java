package media.motionphoto;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

/**
 * An {@link Extractor} for JPEG motion photos.
 *
 */
public final class MotionPhotoExtractor implements Extractor {

    /**
     * State indicating that the next JPEG marker is being read.
     */
    private static final int STATE_READING_MARKER = 0;
    /**
     * State indicating that the length of the current segment is being read.
     */
    private static final int STATE_READING_SEGMENT_LENGTH = 1;
    /**
     * State indicating that the current segment is being read or skipped.
     */
    private static final int STATE_READING_SEGMENT = 2;
    /**
     * State indicating that the embedded MP4 is being sniffed.
     */
    private static final int STATE_SNIFFING_MP4 = 4;
    /**
     * State indicating that the embedded MP4 is being extracted.
     */
    private static final int STATE_READING_MP4 = 5;
    /**
     * State indicating that extraction has finished.
     */
    private static final int STATE_ENDED = 6;

    /**
     * Six bytes fit the largest read, the EXIF header check in sniff. Every other read uses two
     * bytes.
     */
    private final ParsableByteArray scratch;

    private ExtractorOutput output;
    private int state;
    private int marker;
    private int segmentLength;
    private MotionPhotoMetadata motionPhotoMetadata;
    private long mp4StartPosition;
    /**
     * Created on the first MP4 sniff and kept across seeks to nonzero positions. seek(0) drops it,
     * so the next pass creates a new one.
     */
    private r3.k_2 mp4Extractor;
    /**
     * Wraps the current input at mp4StartPosition. It is rebuilt whenever read() receives a
     * different input instance.
     */
    private OffsetExtractorInput xmpStream;
    private ExtractorInput cachedInput;

    public MotionPhotoExtractor() {
        scratch = new ParsableByteArray(6);
        // While this stays unset, reaching the start-of-scan marker ends output with only the
        // still image.
        mp4StartPosition = POSITION_UNSET;
    }

    /**
     * Each peekUnsignedShort call advances the peek position, so successive calls see successive
     * byte pairs: first SOI, then the first segment marker.
     */
    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Detect JPEG start of image (SOI) marker.
        if (peekUnsignedShort(input) != MARKER_SOI) {
            return false;
        }
        // Detect segment start marker.
        marker = peekUnsignedShort(input);
        // An APP0 segment may come before the APP1 segment.
        if (marker == MARKER_APP0) {
            // An APP0 segment is stepped over using its own length so that the following marker
            // can be checked.
            skipPadding(input);
            marker = peekUnsignedShort(input);
        }
        // Detect APP1 marker.
        if (marker != EXIF_APP1_MARKER) {
            return false;
        }
        input.k(2);
        // Detect EXIF header.
        scratch.L(6);
        input.q(scratch.d(), 0, 6);
        // The six peeked bytes must match EXIF_HEADER followed by a zero value. Anything else
        // rejects the file.
        return scratch.F() == EXIF_HEADER && scratch.J() == 0;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public void seek(long position, long timeUs) {
        // Position 0 restarts JPEG parsing from the first marker. Other positions matter only once
        // MP4 extraction has begun and are ignored before that.
        if (position == 0) {
            state = STATE_READING_MARKER;
            mp4Extractor = null;
        } else if (state == STATE_READING_MP4) {
            Assertions.e(mp4Extractor).seek(position, timeUs);
        }
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        switch (state) {
            case STATE_READING_MARKER:
                readMarker(input);
                return RESULT_CONTINUE;
            case STATE_READING_SEGMENT_LENGTH:
                readSegmentLength(input);
                return RESULT_CONTINUE;
            case STATE_READING_SEGMENT:
                readApp1Segment(input);
                return RESULT_CONTINUE;
            case STATE_SNIFFING_MP4:
                // The MP4 is sniffed at its own start. From any other position a seek there is
                // requested first, for example from a start-of-scan at byte 4000 to an MP4 at
                // 9000.
                if (input.getPosition() != mp4StartPosition) {
                    seekPosition.a = mp4StartPosition;
                    return RESULT_SEEK;
                }
                extractMp4Payload(input);
                return RESULT_CONTINUE;
            case STATE_READING_MP4:
                // A new input instance after a seek needs a new wrapper, or positions would be
                // measured against the old input.
                if (xmpStream == null || input != cachedInput) {
                    cachedInput = input;
                    xmpStream = new OffsetExtractorInput(input, mp4StartPosition);
                }
                // The MP4 extractor sees positions relative to mp4StartPosition. For example, a
                // seek it requests to 200 with the MP4 at 1000 becomes file position 1200.
                int result = Assertions.e(mp4Extractor).read(xmpStream, seekPosition);
                if (result == RESULT_SEEK) {
                    // Fix the seeker position offset.
                    seekPosition.a = seekPosition.a + mp4StartPosition;
                }
                return result;
            case STATE_ENDED:
                // Every call after the end keeps returning end of input.
                return RESULT_END_OF_INPUT;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void release() {
        // There is nothing to release if no MP4 was ever sniffed.
        if (mp4Extractor != null) {
            mp4Extractor.release();
        }
    }

    // Private methods.

    /**
     * Reads the next marker and sets the next state.
     */
    private void readMarker(ExtractorInput input) throws IOException {
        scratch.L(2);
        input.readFully(scratch.d(), 0, 2);
        // Markers from RST0 through EOI, which includes the leading SOI, and TEM carry no length.
        // For these the state stays at reading the next marker.
        marker = scratch.J();
        // Image data follows a start-of-scan marker, so marker parsing stops here either way.
        if (marker == MARKER_SOS) {
            if (mp4StartPosition != POSITION_UNSET) {
                state = STATE_SNIFFING_MP4;
            } else {
                endOutput();
            }
        } else if ((marker < MARKER_RST0 || marker > MARKER_EOI) && marker != MARKER_TEM) {
            // Only markers outside the standalone ranges are followed by a segment length.
            state = STATE_READING_SEGMENT_LENGTH;
        }
    }

    /**
     * Reads the segment length and sets the next state.
     */
    private void readSegmentLength(ExtractorInput input) throws IOException {
        scratch.L(2);
        input.readFully(scratch.d(), 0, 2);
        // A JPEG segment length counts its own two bytes, so a stored 18 leaves 16 bytes of
        // payload.
        segmentLength = scratch.J() - 2;
        state = STATE_READING_SEGMENT;
    }

    /**
     * Reads the metadata entry in the APP1 segment, or skips any other segment.
     */
    private void readApp1Segment(ExtractorInput input) throws IOException {
        if (marker == EXIF_APP1_MARKER) {
            // The whole APP1 payload of segmentLength bytes is buffered at once.
            ParsableByteArray exifData = new ParsableByteArray(segmentLength);
            input.readFully(exifData.d(), 0, segmentLength);
            // Only the first APP1 segment whose leading value equals the XMP namespace is parsed.
            // Later segments are read and dropped.
            if (motionPhotoMetadata == null && "http://ns.adobe.com/xap/1.0/".equals(exifData.x())) {
                String xmpData = exifData.x();
                if (xmpData != null) {
                    // Needs a known input length. If the length is unknown or no usable layout is
                    // found, mp4StartPosition stays unset.
                    motionPhotoMetadata = loadMotionPhotoMetadata(xmpData, input.getLength());
                    if (motionPhotoMetadata != null) {
                        mp4StartPosition = motionPhotoMetadata.e;
                    }
                }
            }
        } else {
            // Any segment other than APP1 is skipped without being read.
            input.n(segmentLength);
        }
        state = STATE_READING_MARKER;
    }

    /**
     * Sniffs the embedded MP4 and starts extracting it, or ends output if there is none.
     */
    private void extractMp4Payload(ExtractorInput input) throws IOException {
        // A false result means there are no MP4 bytes, so only the still image is output.
        if (!input.d(scratch.d(), 0, 1, true)) {
            endOutput();
        } else {
            input.f();
            if (mp4Extractor == null) {
                mp4Extractor = new r3.k_2();
            }
            // Sniffing sees the MP4 as if it began at byte zero.
            xmpStream = new OffsetExtractorInput(input, mp4StartPosition);
            if (mp4Extractor.sniff(xmpStream)) {
                // The output is wrapped so that seek positions reported by the MP4 extractor
                // become file positions.
                mp4Extractor.init(new OffsetExtractorOutput(mp4StartPosition, Assertions.e(output)));
                outputMotionPhotoVideo();
            } else {
                endOutput();
            }
        }
    }

    /**
     * Outputs the image track with the motion photo metadata.
     */
    private void outputMotionPhotoVideo() {
        // motionPhotoMetadata is set by now, because mp4StartPosition is only ever assigned from
        // it.
        outputImageTrack(Assertions.e(motionPhotoMetadata));
        state = STATE_READING_MP4;
    }

    /**
     * Outputs the still image track and ends output.
     */
    private void endOutput() {
        // Without a usable MP4, the image track carries no metadata entries.
        outputImageTrack();
        Assertions.e(output).r();
        // A result with only the still image cannot seek.
        output.seekMap(new SeekMap.Unseekable(TIME_UNSET));
        state = STATE_ENDED;
    }

    /**
     * Outputs a format for the still image.
     */
    private void outputImageTrack(Metadata.Entry... metadataEntries) {
        Assertions.e(output)
                .track(IMAGE_TRACK_ID, TRACK_TYPE_IMAGE)
                .format(new Format.Builder().K("image/jpeg").setMetadata(new Metadata(metadataEntries)).E());
    }

    /**
     * Returns the next two bytes as an unsigned short, advancing the peek position.
     */
    private int peekUnsignedShort(ExtractorInput input) throws IOException {
        scratch.L(2);
        input.q(scratch.d(), 0, 2);
        return scratch.J();
    }

    /**
     * Skips the current segment using its peeked length.
     */
    private void skipPadding(ExtractorInput input) throws IOException {
        scratch.L(2);
        input.q(scratch.d(), 0, 2);
        int length = scratch.J();
        // The stored length includes its own two bytes, which were already peeked, so a length of
        // 16 leaves 14 bytes to skip.
        input.k(length - 2);
    }

    /**
     * Parses the XMP data into a {@link MotionPhotoMetadata}, or returns null.
     */
    private static MotionPhotoMetadata loadMotionPhotoMetadata(String xmpString, long inputLength)
            throws IOException {
        // Layout offsets are computed back from the end of the file, so an unknown length yields
        // no metadata.
        if (inputLength == LENGTH_UNSET) {
            return null;
        }
        MotionPhotoLayout layout = MotionPhotoXmpParser.parse(xmpString);
        return layout == null ? null : layout.toMotionPhotoMetadata(inputLength);
    }

    private static final int RESULT_CONTINUE = 0;
    private static final int RESULT_SEEK = 1;
    private static final int RESULT_END_OF_INPUT = -1;
    private static final long POSITION_UNSET = -1L;
    private static final long LENGTH_UNSET = -1L;
    private static final long TIME_UNSET = -9223372036854775807L;
    private static final int TRACK_TYPE_IMAGE = 4;

    /** JPEG markers. */
    private static final int MARKER_SOI = 0xFFD8;
    private static final int MARKER_SOS = 0xFFDA;
    private static final int MARKER_EOI = 0xFFD9;
    private static final int MARKER_RST0 = 0xFFD0;
    private static final int MARKER_TEM = 0xFF01;
    private static final int MARKER_APP0 = 0xFFE0;
    /** The combined marker of an APP1 segment and EXIF data. */
    private static final int EXIF_APP1_MARKER = 0xFFE1;
    private static final long EXIF_HEADER = 0x45786966L;

    /** Track ID for the image track. */
    private static final int IMAGE_TRACK_ID = 1024;
}
