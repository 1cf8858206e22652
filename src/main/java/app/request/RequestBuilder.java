/*
 * A static factory that creates a fresh builder and applies the given transition options.
 */
package app.request;

import app.loader.TransitionOptions;

public class RequestBuilder extends BaseRequestOptions<RequestBuilder> {
    public static RequestBuilder of(TransitionOptions transitionOptions) {
        return new RequestBuilder().transition(transitionOptions);
    }
}
