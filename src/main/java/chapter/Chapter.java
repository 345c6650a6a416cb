package chapter;

/**
 * A chapter of the book
 */
public class Chapter {
}
