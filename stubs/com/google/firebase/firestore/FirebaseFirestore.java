/*
 * Stand-in for Firestore (com.google.firebase:firebase-firestore, not served here): a document
 * store read from a JSON file {"collection": {"documentId": {"field": value}}} at the path in the
 * system property firestore.json, stubs/firestore.json by default. Only the members the app calls.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

public class FirebaseFirestore {
  private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
  // Whole numbers come back as Long, as Firestore returns them.
  private static final Gson GSON =
      new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
  private static final Type DATABASE =
      new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {}.getType();

  /**
   * Needs no initialized FirebaseApp, unlike Firestore, which throws without one.
   */
  public static FirebaseFirestore getInstance() {
    return INSTANCE;
  }

  /**
   * Paths go unchecked here, while Firestore rejects a path with an even number of segments.
   */
  public CollectionReference collection(String collectionPath) {
    return new CollectionReference(collectionPath);
  }

  /** The documents of one collection by id, read anew from the file; none when it is missing. */
  static Map<String, Map<String, Object>> read(String collectionPath) throws IOException {
    try (Reader reader = new FileReader(System.getProperty("firestore.json", "stubs/firestore.json"))) {
      Map<String, Map<String, Map<String, Object>>> database = GSON.fromJson(reader, DATABASE);
      Map<String, Map<String, Object>> documents = database.get(collectionPath);
      return documents == null ? Collections.emptyMap() : documents;
    }
  }
}
