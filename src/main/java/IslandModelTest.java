import javax.swing.UIManager;

import cymenex.et.IslandModel;
import cymenex.et.Util_Islands;
import cymenex.ig.MainFrame;

public class IslandModelTest {
	
	public static void main(String[] arguments) {

		String titre = "TESD, Transposable Elements Simulator Dynamics";
		IslandModel IsMo= new Util_Islands();

		// The look and feel is set before any frame is built so that the frames use it; if it
		// fails to load, Swing keeps its default one.
		try{UIManager.setLookAndFeel("ch.randelshofer.quaqua.QuaquaLookAndFeel");}
		catch (Exception e){
			//On met un try catch au cas où notre look'n'feel ne fonctionnerait pas
			//Si QuaQua ne fonctionne pas le programme utilisera celui par défaut
		}

		// With no arguments the graphical window opens; "-cmd" runs the console mode instead.
		if (arguments.length==0) {

			MainFrame fenetre = new MainFrame(titre,true,IsMo);
			fenetre.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
			
		}
		else if (arguments[0].equals("-cmd")){
			MainFrame fenetre = new MainFrame(titre,false,IsMo);
			// This loop has no exit condition of its own: the console session is run again and
			// again.
			while (true) {
			((Util_Islands)IsMo).consoleDOS(titre,fenetre);
			}
		}
		
		else {System.out.println("This Program run without any parameters for initial users\n" +
								 "or with -cmd for advanced users");}
		
		
	}

}
