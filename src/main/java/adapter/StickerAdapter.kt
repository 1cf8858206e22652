package adapter

/**
 * The other version's sticker catalogue: the template picked there, which the EditImageActivity
 * editor opens when started with location "bkg2".
 */
class StickerAdapter {
    companion object {
        var selectedTemplate: String? = null
    }
}
