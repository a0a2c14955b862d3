package com.zalmeza.android.fpjs_pro_internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's Google Play services, which the fused location client of
 * play-services-location binds to and this host lacks (robolectric.properties applies it to every
 * run): the client that LocationServices hands out answers from the platform LocationManager, with
 * the newest last known fix of the enabled providers, or one current fix from the first enabled
 * provider, and null once the request's duration has passed.
 */
@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class FusedLocationShadow {
  private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread thread = new Thread(r, "location-duration");
    thread.setDaemon(true);
    return thread;
  });

  @Implementation
  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return client(context.getSystemService(LocationManager.class));
  }

  private static FusedLocationProviderClient client(LocationManager manager) {
    return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationShadow.class.getClassLoader(),
        new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getLastLocation":
              return Tasks.forResult(manager.getProviders(true).stream().map(manager::getLastKnownLocation)
                  .filter(Objects::nonNull).max(Comparator.comparingLong(Location::getElapsedRealtimeNanos)).orElse(null));
            case "getCurrentLocation":
              return currentLocation(manager, (CurrentLocationRequest) args[0]);
            default:
              throw new UnsupportedOperationException(method.getName());
          }
        });
  }

  private static Object currentLocation(LocationManager manager, CurrentLocationRequest request) {
    TaskCompletionSource<Location> source = new TaskCompletionSource<>();
    List<String> providers = manager.getProviders(true);
    if (providers.isEmpty()) {
      source.trySetResult(null);
    } else {
      CancellationSignal signal = new CancellationSignal();
      manager.getCurrentLocation(providers.get(0), signal, Runnable::run, source::trySetResult);
      // Past the duration the platform request is cancelled and the answer is null.
      TIMER.schedule(() -> {
        signal.cancel();
        source.trySetResult(null);
      }, request.getDurationMillis(), TimeUnit.MILLISECONDS);
    }
    return source.getTask();
  }
}
