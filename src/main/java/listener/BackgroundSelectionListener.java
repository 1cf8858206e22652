package listener;

/** Told which background category of the EditImageActivity editor's background panel was tapped. */
public interface BackgroundSelectionListener {
    void onBackgroundSelected(String categoryName, int position);
}
