package io.file;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * A resource holding a {@link File}.
 */

public class FileDataFetcher extends SimpleResource<File> {

  /**
   * The resource hands back this same File, and recycling frees nothing.
   */
  public FileDataFetcher(File toLoad){
    super(toLoad);
  }
}
