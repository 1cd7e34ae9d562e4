package symantec.itools.awt;

// Marking classes with this interface helps the TransparencyTrickUtils decide
// which components need to be skipped in painting.

public interface TransparencyTrick {
}
