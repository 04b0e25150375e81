/* Stand-in for Firestore's QueryDocumentSnapshot, a document that a query found: see FirebaseFirestore. */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
  private final String id;

  QueryDocumentSnapshot(String id, Map<String, Object> data) {
    super(data);
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public Map<String, Object> getData() {
    return data;
  }
}
