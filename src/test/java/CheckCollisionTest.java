import static org.junit.Assert.*;

import org.junit.Test;

public class CheckCollisionTest {

    @Test
    public void zeroWhileTouchingElseTheAxisTheBoxesAreApartOn() {
        // 55 wide, 55 deep and 10 high against a 20-unit cube: touching up to 37 apart on x and z
        // (half of 75) and 15 on y (half of 30).
        Block block = new Block(0, 0, 0, 55, 55, 10);
        Coin gift = new Coin(37, 15, -37);
        assertEquals(0, PhysicsBody.checkCollision(block, gift));
        gift.setPosition(0, -16, 0);
        assertEquals(2, PhysicsBody.checkCollision(block, gift));
        gift.setPosition(38, 0, 0);
        assertEquals(1, PhysicsBody.checkCollision(block, gift));
        gift.setPosition(0, 0, 38);
        assertEquals(3, PhysicsBody.checkCollision(gift, block));
        // Apart on several axes: y comes first, then x.
        gift.setPosition(38, 16, 38);
        assertEquals(2, PhysicsBody.checkCollision(block, gift));
        gift.setPosition(-38, 0, 38);
        assertEquals(1, PhysicsBody.checkCollision(block, gift));
    }
}
