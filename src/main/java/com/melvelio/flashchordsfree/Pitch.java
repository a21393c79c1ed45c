package com.melvelio.flashchordsfree;

public enum Pitch {
        Natural, Sharp, Flat;

		/** Checks that this Pitch corresponds to the given Accidental
		 */
		public boolean equals(Accidental accidental)
		{
			switch(this) {
			case Natural:
				return accidental == Accidental.None || accidental == Accidental.Natural;
			case Sharp:
				return accidental == Accidental.Sharp;
			case Flat:
				return accidental == Accidental.Flat;
			}
			
			return false;
		}
		
}
