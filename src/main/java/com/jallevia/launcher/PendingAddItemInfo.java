package com.jallevia.launcher;

/**
 * What the edit-mode panel hands to a drop before the item exists: the item's type, spans and
 * component.
 */
public class PendingAddItemInfo extends ItemInfo {
}
