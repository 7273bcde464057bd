package com.norrenia.liveshop.entity.message;

/**
 * A room message that carries nothing but its type.
 */
public class HideCommodityMessage {
}
