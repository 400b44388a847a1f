/*
 * One callback object serves several Firebase and data-transport interfaces, and the int variant
 * fixed at construction picks what apply and d do. In apply, variant 1 queries a database for
 * transport contexts that have events, while every other variant reads one long from a cursor. In
 * d, variants 0 and 1 build components from the container, and any other variant wraps a shared,
 * lazily created platform-info instance. c and f ignore the variant: c reports the installer
 * package and f parses a JSON object into a model.
 */
package com.app.pukka.views.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;

import com.google.android.gms.internal.ads.ek2;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;

import java.io.IOException;
import java.util.Set;

/**
 * Shared callback whose behaviour in apply and d depends on the variant given at construction.
 */
public final class MultiplexedFirebaseHelper implements com.google.android.gms.ads.q,
    com.google.android.datatransport.runtime.scheduling.persistence.s.a, com.google.firebase.platforminfo.f.a,
    com.google.firebase.inject.a.a_2, com.google.firebase.crashlytics.internal.model.serialization.a.a_2,
    com.google.firebase.components.d {

  /**
   * Set once in the constructor and never changed; apply tests only for 1, d tests for 0 and 1,
   * and every other value takes their default branches.
   */
  public final int variant;

  public MultiplexedFirebaseHelper(int variant) {
    this.variant = variant;
  }

  @Override
  public void a(com.google.firebase.inject.b provider) {

  }

  @Override
  public Object apply(Object input) {
    switch (variant) {
      default:
        Cursor cursor = (Cursor) input;
        com.google.android.datatransport.b logger = com.google.android.datatransport.runtime.scheduling.persistence.s.q;
        // An empty result set gives null rather than a number, so callers must allow for no row;
        // otherwise only column 0 of the first row is read.
        if (!cursor.moveToNext()) {
          return null;
        }
        return cursor.getLong(0);
      case 1:
        SQLiteDatabase db = (SQLiteDatabase) input;
        logger = com.google.android.datatransport.runtime.scheduling.persistence.s.q;
        // Joining on e.context_id = t._id with distinct keeps each transport context once, and
        // only contexts that have at least one event row.
        String rawQuery = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
        cursor = db.rawQuery(rawQuery, new String[0]);
        return com.google.android.datatransport.runtime.scheduling.persistence.s.D(cursor, new androidx.appcompat.widget.v0(2));
    }
  }

  @Override
  public String c(Context context) {
    PackageManager manager = context.getPackageManager();
    String installerPackageName = manager.getInstallerPackageName(context.getPackageName());
    // When the package manager reports no installer, the result is an empty string, never null.
    return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
  }

  @Override
  public Object d(com.google.firebase.components.u container) {
    switch (variant) {
      case 0:
        return TransportRegistrar.a(container);
      case 1:
        Context context = container.e(Context.class);
        String appKey = container.e(com.google.firebase.d.class).c();
        Set set = container.n(com.google.firebase.heartbeatinfo.g.class);
        com.google.firebase.inject.b provider = container.y(com.google.firebase.platforminfo.g.class);
        return new com.google.firebase.heartbeatinfo.f(context, appKey, set, provider);
      default:
        Set set2 = container.n(com.google.firebase.platforminfo.d.class);
        com.google.firebase.platforminfo.c instance = com.google.firebase.platforminfo.c.b;
        // The second check inside the lock stops two threads that both saw null from each creating
        // and storing their own instance.
        if (instance == null) {
          synchronized(com.google.firebase.platforminfo.c.class) {
            instance = com.google.firebase.platforminfo.c.b;
            if (instance == null) {
              instance = new com.google.firebase.platforminfo.c();
              com.google.firebase.platforminfo.c.b = instance;
            }
          }
        }
        return new com.google.firebase.platforminfo.b(set2, instance);
    }
  }
  @Override
  public Object f(JsonReader jsonReader) throws IOException {

    String name = null;
    Integer importance = null;
    com.google.firebase.crashlytics.internal.model.b0 frames = null;
    com.google.firebase.encoders.json.d jsonDecoder = com.google.firebase.crashlytics.internal.model.serialization.a.a_4;
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      String nextName = jsonReader.nextName();
      nextName.getClass();
      // 65535 marks no match, so a key that matches none of the three names reaches the default
      // branch and its value is skipped.
      char c = 65535;
      // The hash only narrows the candidate and the equals check confirms it, so a different key
      // with the same hash still leaves c at the marker.
      switch (nextName.hashCode()) {
        case 3373707:
          if (nextName.equals("name")) {
            c = 0;
          }
          break;
        case -1266514778:
          if (nextName.equals("frames")) {
            c = 1;
          }
          break;
        case 2125650486:
          if (nextName.equals("importance")) {
            c = 2;
          }
          break;
      }
      switch (c) {
        case 0:
          String nextString = jsonReader.nextString();
          if (nextString == null) {
            throw new NullPointerException("Null name");
          }
          name = nextString;
          break;
        case 1:
          frames = com.google.firebase.crashlytics.internal.model.serialization.a.c(jsonReader,
              new androidx.camera.camera2.internal.g0());
          break;
        case 2:
          importance = jsonReader.nextInt();
          break;
        default:
          jsonReader.skipValue();
          break;
      }
    }
    jsonReader.endObject();
    // Absent fields are gathered so that one exception names them all; for example, with name and
    // frames present but importance absent, the message is "Missing required properties:
    // importance".
    String missing = "";
    if (name == null) {
      missing = missing + " name";
    }
    if (importance == null) {
      missing = missing + " importance";
    }
    if (frames == null) {
      missing = androidx.camera.camera2.internal.t.b(missing, " frames");
    }
    if (missing.isEmpty()) {
      return new com.google.firebase.crashlytics.internal.model.q(name, importance, frames);
    }
    throw new IllegalStateException("Missing required properties:".concat(missing));
  }

  @Override
  public void h(ek2 value) {
  }
}
