package org.afree;

public final class R {
    private R() {    	
    }
    public static final class string {
        private string() {    	
        }
        public static final int app_name=2131558436;
    }
    
    public static final class layout {
        private layout() {    	
        }
        public static final int main=2131361886;
    }
    public static final class drawable {
        private drawable() {    	
        }
        	public static final int icon = 0x7f070127;
    }
    public static final class color {
        private color() {    	
        }
               
        public static final int color0 = 0x7f050039;
        
        public static final int color1 = 0x7f05003a;
        public static final int color2 = 0x7f05003b;
        public static final int color3 = 0x7f05003c;
        public static final int color4 = 0x7f05003d;
        public static final int color5 = 0x7f05003e;
        public static final int color6 = 0x7f05003f;
        public static final int color7 = 0x7f050040;
        public static final int white=2131034292;
    }

}
