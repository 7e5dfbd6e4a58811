package media

import c2.i_2

/**
 * An item the image viewer pages through (social/bean/ScPhotoBean is one): the viewer's own item
 * type, under the name the app's classes use.
 */
interface MediaItem2 : i_2
