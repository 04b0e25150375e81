/* Stand-in for Firestore's DocumentSnapshot: see FirebaseFirestore. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
  final Map<String, Object> data;

  DocumentSnapshot(Map<String, Object> data) {
    this.data = data;
  }

  public boolean exists() {
    return data != null;
  }

  public Object get(String field) {
    // Dots name no nested field here, unlike Firestore.
    return data == null ? null : data.get(field);
  }

  public String getString(String field) {
    return (String) get(field);
  }
}
