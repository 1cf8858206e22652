# Writes the content server's data folder: catalogues (JSON in the shapes the app's models parse)
# and plain solid-colour placeholder PNGs. Run from this folder: python3 make_data.py
import json, os, struct, zlib

def png(path, rgb, w, h):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))

def shade(rgb, i):
    return tuple(max(0, min(255, c - 18 * i)) for c in rgb)

templates = [("1", "Birthday", "true", (244, 143, 177)), ("2", "Wedding", "false", (144, 202, 249)),
             ("3", "Party", "false", (255, 204, 128))]
cats = []
for cat_id, name, new, rgb in templates:
    thumbs = []
    for i in range(6):
        tn = str(int(cat_id) * 100 + i + 1)
        folder = 'data/images/im_Categories/im_' + name + '/'
        png(folder + tn, shade(rgb, i), 120, 160)          # bg_image (shown in the rows) and tn_id
        png(folder + tn + '_t.png', shade(rgb, i), 60, 80)  # thumbnail
        thumbs.append({"tn_id": tn, "cat_id": cat_id, "thumbnail": tn + "_t.png", "bg_image": tn,
                       "details": [{"dtl_id": tn + "1", "tn_id": tn, "font_family": "Roboto",
                                    "text_color": "#000000", "position_x": "120", "position_y": "300",
                                    "text_size": "28", "text": name + " card " + str(i + 1),
                                    "isBold": 0, "isItalic": 0, "isUnderline": 0, "horizontalSpacing": 0.0,
                                    "text_shadow_dx": 0.0, "text_shadow_dy": 0.0,
                                    "text_shadow_color": "#000000", "text_shadow_blur": 0.0,
                                    "text_shadow_opacity": 0.0, "rotate": 0}]})
    cats.append({"cat_id": cat_id, "cat_name": name, "cat_new": new, "cat_active": "1", "thumbnails": thumbs})
json.dump(cats, open('data/templates.json', 'w'), indent=1)

# The editor's template by id (GET /template?id=<tn_id> answers data/template/<tn_id>.json): a list of
# one template, named by the path of its background under images/ (the row's bg_image, 120 x 160),
# with a title, a line of text, a picture of its own and a sticker of the sticker catalogue; positions
# (top left), sizes and text sizes are in background pixels. An id without a file answers [].
for cat_id, name, new, rgb in templates:
    png('data/images/im_Templates/photo_' + name + '.png', shade(rgb, 4), 40, 40)
    os.makedirs('data/template', exist_ok=True)
    for i in range(6):
        tn = str(int(cat_id) * 100 + i + 1)
        elements = [{"type": "text", "text": name + " card " + str(i + 1), "font_path": "font/roboto_regular.ttf",
                     "text_color": "#000000", "text_size": 12, "isBold": 1, "isItalic": 0, "isUnderline": 0,
                     "position_x": 10, "position_y": 12, "rotate": 0},
                    {"type": "text", "text": "You are invited", "font_path": "font/DejaVu Serif.ttf",
                     "text_color": "#4A148C", "text_size": 9, "isBold": 0, "isItalic": 1, "isUnderline": 1,
                     "position_x": 10, "position_y": 130, "rotate": 0},
                    {"type": "image", "image": "im_Templates/photo_" + name + ".png", "position_x": 70, "position_y": 50,
                     "width": 40, "height": 40},
                    {"type": "sticker", "image": "im_Generic_Bgs/im_Hearts/hearts_1.png", "position_x": 10,
                     "position_y": 50, "width": 40, "height": 40}]
        json.dump([{"template_id": tn, "template_name": "im_Categories/im_" + name + "/" + tn, "elements": elements}],
                  open('data/template/' + tn + '.json', 'w'), indent=1)

def generic(entries, count, out):
    result = []
    for cat_id, name, new, rgb in entries:
        bgs = []
        for i in range(count):
            fname = 'bg%d.png' % (i + 1)
            png('data/images/im_Generic_Bgs/im_' + name + '/' + fname, shade(rgb, i), 90, 120)
            bgs.append({"gb_id": cat_id + str(i + 1), "cat_id": cat_id, "gb_images_name": fname})
        result.append({"cat_id": cat_id, "cat_name": name, "cat_new": new, "generic_bgs": bgs})
    json.dump(result, open(out, 'w'), indent=1)

generic([("1", "Floral", "true", (165, 214, 167)), ("2", "Gold", "false", (255, 224, 130)),
         ("3", "Pastel", "false", (206, 147, 216))], 6, 'data/backgrounds.json')
# The sticker catalogue (data/stickers/) is written by hand; see its README.

