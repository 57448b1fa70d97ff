package media.motionphoto;

import com.google.android.exoplayer2.metadata.mp4.MotionPhotoMetadata;

import java.util.List;

/**
 * Describes the items of a motion photo container.
 */
final class MotionPhotoLayout {

    private static final long POSITION_UNSET = -1L;
    private static final long LENGTH_UNSET = -1L;

    /**
     * Container items.
     */
    public final List<Box> boxes;

    /**
     * Presentation timestamp passed on to {@link MotionPhotoMetadata}.
     */
    public final long presentationTimeUs;

    /**
     * Creates a {@link MotionPhotoLayout} instance.
     *
     * @param presentationTimeUs Presentation timestamp passed on to {@link MotionPhotoMetadata}.
     * @param boxes Container items.
     */
    public MotionPhotoLayout(long presentationTimeUs, List<Box> boxes) {
        this.presentationTimeUs = presentationTimeUs;
        this.boxes = boxes;
    }

    /**
     * Converts to {@link MotionPhotoMetadata} for the motion photo of given {@code inputLength}
     * bytes. Returns null if there are fewer than two items or no MP4 video part was found.
     */
    public MotionPhotoMetadata toMotionPhotoMetadata(long inputLength) {
        // A single item cannot hold both a photo and a video.
        if (boxes.size() < 2) {
            return null;
        }
        long photoStartPosition = POSITION_UNSET;
        long photoSize = LENGTH_UNSET;
        long videoStartPosition = POSITION_UNSET;
        long videoSize = LENGTH_UNSET;

        boolean isTrailerMp4 = false;
        // Items lie end to end, so each start is the next item's start minus this item's size. The
        // first item's own size is never used.
        long itemStartPosition = inputLength;

        // Walk the items backwards from the end of the input.
        for (int index = boxes.size() - 1; index >= 0; index--) {
            Box box = boxes.get(index);
            // The flag survives a zero-length item, so an MP4 item with no bytes marks the nearest
            // earlier item that has bytes.
            isTrailerMp4 |= "video/mp4".equals(box.mimeType);
            long itemEndPosition = itemStartPosition;
            // The first item always starts at byte 0 and ends headerSize bytes before the next
            // item.
            if (index == 0) {
                itemEndPosition -= box.headerSize;
                itemStartPosition = 0;
            } else {
                itemStartPosition -= box.size;
            }
            // Earlier items are visited later and overwrite the result, so the MP4 item closest to
            // the start of the list wins.
            if (isTrailerMp4 && itemStartPosition != itemEndPosition) {
                // Include the current item as the MP4 file part.
                videoSize = itemEndPosition - itemStartPosition;
                videoStartPosition = itemStartPosition;
                // Reset flag.
                isTrailerMp4 = false;
            }
            if (index == 0) {
                photoStartPosition = itemStartPosition;
                // This equals the first item's end, since it starts at 0. For example, input
                // length 10000 with an image item (headerSize 0) and a video/mp4 item of size 3000
                // gives a photo at 0 with 7000 bytes and a video at 7000 with 3000 bytes.
                photoSize = itemEndPosition;
            }
        }
        // Returns null unless both a photo range and a video range were found.
        return videoStartPosition != POSITION_UNSET
                && videoSize != LENGTH_UNSET
                && photoStartPosition != POSITION_UNSET
                && photoSize != LENGTH_UNSET
                ? new MotionPhotoMetadata(photoStartPosition, photoSize, presentationTimeUs, videoStartPosition, videoSize)
                : null;
    }

    /**
     * Describes an item in the container.
     */
    public static final class Box {

        /**
         * The MIME type of the item.
         */
        public final String mimeType;

        /** The name of the item. */
        public final String name;

        /**
         * The byte size of the item.
         */
        public final long size;

        /**
         * Bytes excluded from the end of the first item.
         */
        public final long headerSize;

        /**
         * Creates a {@link Box} instance.
         *
         * @param mimeType The MIME type of the item.
         * @param name The name of the item.
         * @param size The byte size of the item.
         * @param headerSize Bytes excluded from the end of the first item.
         */
        public Box(String mimeType, String name, long size, long headerSize) {
            this.mimeType = mimeType;
            this.name = name;
            this.size = size;
            this.headerSize = headerSize;
        }
    }
}
