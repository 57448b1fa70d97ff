package io.file;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * A {@link ResourceDecoder} that wraps any {@link File} as a resource of itself.
 */
public class FileModelLoader implements ResourceDecoder<File,File> {

  /**
   * Ignores the requested size and options and returns the given File itself.
   */
  @Override
  public Resource<File> decode(File file, int width, int height, Options options) {
    return new FileDataFetcher(file);
  }

  /**
   * Accepts every File, whatever the options.
   */
  @Override
  public boolean handles(File file, Options options) {
    return true;
  }
}
