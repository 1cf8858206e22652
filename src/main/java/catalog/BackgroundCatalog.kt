package catalog

/**
 * The other version's background catalogue: the background picked there, which the
 * EditImageActivity editor opens as its template when started with location "bkg".
 */
class BackgroundCatalog {
    companion object {
        var selectedTemplate: String? = null
    }
}
