public class SpiderStart
{
   /**
    * Konstruktor
    */
   public SpiderStart() {
      SpiderBox sbox = new SpiderBox();
      // The frame size fixes the clip bounds, which act as the walls for all spiders.
      sbox.setSize(600,500);
      sbox.setTitle("SpiderBox");
      sbox.setVisible(true);
   }

   /**
    * Hauptprogramm
    *
    * @param args wird nicht verwendet
    */
   public static void main(String[] args) {
      new SpiderStart();
   }
}
