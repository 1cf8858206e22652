/*
 * The callback contract for a load: one method receives the failure, the other receives the ready
 * resource and its source.
 */
package app.request;

import app.loader.LoadException;
import app.target.ImageTarget;

public interface RequestListener<R> {

    boolean onLoadFailed(LoadException exception, Object model, ImageTarget<R> target, boolean flag);

    boolean onResourceReady(R resource, Object model, ImageTarget<R> target, com.bumptech.glide.load.a_2 source, boolean flag);
}
