/**
 * Every test class lives in this package so that all share one Robolectric configuration (the
 * native library loads into one class loader only). NATIVE graphics makes View.draw paint, which
 * the voice screen's saved image needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package abc.speech.totext.converter.com;

import org.robolectric.annotation.GraphicsMode;
