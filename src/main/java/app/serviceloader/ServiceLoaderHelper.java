/*
 * Supplies a provider iterator over exactly one new ServiceProviderImpl; any Throwable raised
 * while building it is rethrown as a ServiceConfigurationError with the same message and cause.
 */
package app.serviceloader;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import provider.ServiceProviderImpl;

public final class ServiceLoaderHelper {

    public static Iterator providerIterator() {
        try {
            return Arrays.asList(new ServiceProvider[]{new ServiceProviderImpl()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }
}
