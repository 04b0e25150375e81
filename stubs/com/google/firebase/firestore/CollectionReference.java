/* Stand-in for Firestore's CollectionReference: see FirebaseFirestore. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectionReference {
  private final String path;

  CollectionReference(String path) {
    this.path = path;
  }

  public DocumentReference document(String documentPath) {
    return new DocumentReference(path, documentPath);
  }

  /** All documents of the collection, ordered by id; the task fails when the file can't be read. */
  public Task<QuerySnapshot> get() {
    // Reads the file on the calling thread and returns a finished task, while Firestore's get
    // completes asynchronously.
    try {
      List<QueryDocumentSnapshot> documents = new ArrayList<>();
      for (Map.Entry<String, Map<String, Object>> document :
          new TreeMap<>(FirebaseFirestore.read(path)).entrySet()) {
        documents.add(new QueryDocumentSnapshot(document.getKey(), document.getValue()));
      }
      return Tasks.forResult(new QuerySnapshot(documents));
    } catch (Exception e) {
      return Tasks.forException(e);
    }
  }
}
