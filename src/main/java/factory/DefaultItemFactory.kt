/*
 * Implements ItemFactory, whose interface declares no members, and adds nothing.
 */
package factory

import item.ItemFactory

class DefaultItemFactory : ItemFactory
