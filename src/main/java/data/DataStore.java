package data;

/** The EditImageActivity editor's data store: the editor creates one and keeps nothing in it yet. */
public class DataStore {
}
