package item

/** Supplies the app's per-build items; App hands out the default one. */
interface ItemFactory
