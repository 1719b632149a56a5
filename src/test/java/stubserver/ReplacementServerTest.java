package stubserver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReplacementServerTest {

    /** checkBarcode's rule on every GTIN length; UPC-E is checked as the UPC-A it stands for. */
    @Test
    public void checkDigitHoldsForEachBarcodeKind() {
        for (String valid : new String[]{"6901234567892", "96385074", "036000291452", "00012345600012", "04252614"}) {
            assertTrue(valid, ReplacementServer.checkDigitHolds(valid));
        }
        for (String invalid : new String[]{"6901234567893", "96385075", "036000291453", "04252615", "12345", "69012345678a2"}) {
            assertFalse(invalid, ReplacementServer.checkDigitHolds(invalid));
        }
    }
}
